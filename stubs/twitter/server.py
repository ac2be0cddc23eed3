#!/usr/bin/env python3
"""Stand-in for Twitter's REST API v1 and search API (Twitter can't be reached here).

A small working replacement, serving on 127.0.0.1:8371 the requests that twitter4j 2.2.6 sends
for com.telsafen.twitter, in the JSON twitter4j parses. Accounts, follows and statuses are kept in
memory, loaded at start from data.json beside this file, and changed by the calls that post. The
OAuth token in the Authorization header names the account (no signature check: sign-in is a
plain stand-in); a missing or unknown token gets 401. Profile and photo URLs point here, where a
plain placeholder image is served. POST /stand-in/reset restores the starting data.
"""
import json
import os
import re
import struct
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlparse

PORT = 8371
BASE = 'http://127.0.0.1:%d/' % PORT
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')
IDS_PER_PAGE = 5000
LOCK = threading.Lock()


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


class Store:
    """Accounts by screen name, and statuses oldest first."""

    def __init__(self):
        with open(DATA) as f:
            data = json.load(f)
        self.users = {}
        for a in data['accounts']:
            self.users[a['screen_name']] = dict(a, follows=set(a['follows']))
        app = data['accounts'][0]['screen_name']
        for n in range(1, data['fans'] + 1):
            name = 'fan%03d' % n
            self.users[name] = {'id': 2000 + n, 'screen_name': name, 'name': 'Fan %d' % n,
                                'token': None, 'location': '', 'follows': {app}}
        self.statuses = []
        now = time.time()
        for s in data['statuses']:
            self.post(s['user'], s['text'], now - 60 * s['minutes_ago'], s.get('geo'), s.get('photo'))

    def post(self, user, text, created=None, geo=None, photo=False, retweet_of=None):
        status = {'id': 10001 + len(self.statuses), 'user': user, 'text': text,
                  'created': created or time.time(), 'geo': geo, 'photo': photo,
                  'retweet_of': retweet_of}
        self.statuses.append(status)
        return status

    def user(self, name=None, user_id=None):
        for u in self.users.values():
            if u['screen_name'] == name or (user_id is not None and u['id'] == user_id):
                return u
        raise ApiError(404, 'Sorry, that page does not exist')

    def by_token(self, token):
        for u in self.users.values():
            if token and u['token'] == token:
                return u
        raise ApiError(401, 'Could not authenticate with OAuth.')

    def status(self, status_id):
        for s in self.statuses:
            if s['id'] == status_id:
                return s
        raise ApiError(404, 'No status found with that ID.')

    def followers(self, name):
        return sorted(u['id'] for u in self.users.values() if name in u['follows'])

    def friends(self, name):
        return sorted(self.user(f)['id'] for f in self.user(name)['follows'])


STORE = Store()


def twitter_date(t):
    return time.strftime('%a %b %d %H:%M:%S +0000 %Y', time.gmtime(t))


def user_json(u):
    return {'id': u['id'], 'id_str': str(u['id']), 'screen_name': u['screen_name'],
            'name': u['name'], 'location': u['location'],
            'profile_image_url': BASE + 'images/profile/%s.png' % u['screen_name'],
            'followers_count': len(STORE.followers(u['screen_name'])),
            'friends_count': len(u['follows']),
            'statuses_count': sum(1 for s in STORE.statuses if s['user'] == u['screen_name']),
            'created_at': twitter_date(0)}


def status_json(s):
    media = []
    if s['photo']:
        media = [{'id': s['id'], 'id_str': str(s['id']), 'type': 'photo',
                  'indices': [len(s['text']), len(s['text'])],
                  'media_url': BASE + 'images/media/%d.png' % s['id'],
                  'media_url_https': BASE + 'images/media/%d.png' % s['id'],
                  'url': BASE + 'media/%d' % s['id'], 'expanded_url': BASE + 'media/%d' % s['id'],
                  'display_url': 'pic/%d' % s['id'],
                  'sizes': {'small': {'w': 120, 'h': 80, 'resize': 'fit'}}}]
    result = {'id': s['id'], 'id_str': str(s['id']), 'text': s['text'],
              'created_at': twitter_date(s['created']), 'source': 'web',
              'truncated': False, 'favorited': False,
              'user': user_json(STORE.user(s['user'])),
              'geo': {'type': 'Point', 'coordinates': s['geo']} if s['geo'] else None,
              'entities': {'hashtags': [], 'urls': [], 'user_mentions': [], 'media': media},
              'retweet_count': sum(1 for r in STORE.statuses if r['retweet_of'] == s['id'])}
    if s['retweet_of']:
        result['retweeted_status'] = status_json(STORE.status(s['retweet_of']))
    return result


def search_json(s):
    u = STORE.user(s['user'])
    return {'id': s['id'], 'id_str': str(s['id']), 'text': s['text'],
            'from_user': u['screen_name'], 'from_user_id': u['id'], 'from_user_name': u['name'],
            'profile_image_url': BASE + 'images/profile/%s.png' % u['screen_name'],
            'created_at': time.strftime('%a, %d %b %Y %H:%M:%S +0000', time.gmtime(s['created'])),
            'source': 'web', 'iso_language_code': 'en'}


def page(statuses, params, default_count=20):
    """Newest first, at most max_id (inclusive) and above since_id, then count and page."""
    max_id = int(params.get('max_id', 0)) or None
    since_id = int(params.get('since_id', 0))
    count = min(int(params.get('count', default_count)), 200)
    first = (int(params.get('page', 1)) - 1) * count
    chosen = [s for s in reversed(statuses)
              if (max_id is None or s['id'] <= max_id) and s['id'] > since_id]
    return chosen[first:first + count]


def placeholder_png(width, height, rgb):
    row = b'\0' + bytes(rgb) * width

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * height)) + chunk(b'IEND', b''))


def ids_page(ids, params):
    cursor = int(params.get('cursor', -1))
    start = 0 if cursor == -1 else cursor
    end = start + IDS_PER_PAGE
    return {'ids': ids[start:end], 'next_cursor': end if end < len(ids) else 0,
            'previous_cursor': -start if start else 0}


def named_user(params):
    if 'user_id' in params:
        return STORE.user(user_id=int(params['user_id']))
    return STORE.user(params.get('screen_name'))


def answer(method, path, params, token):
    """Returns the JSON-able answer for one API call, or raises ApiError."""
    global STORE
    path = re.sub(r'^/1/', '/', path)
    if method == 'POST' and path == '/stand-in/reset':
        STORE = Store()
        return {'reset': True}
    if path == '/search.json':
        if not params.get('q', '').strip():
            raise ApiError(403, 'You must enter a query.')
        terms = params.get('q', '').lower().split()
        found = [s for s in STORE.statuses if all(t in s['text'].lower() for t in terms)]
        rpp = min(int(params.get('rpp', 15)), 100)
        results = page(found, dict(params, count=rpp))
        return {'results': [search_json(s) for s in results], 'since_id': 0,
                'max_id': int(params.get('max_id', 0)) or (found[-1]['id'] if found else 0),
                'results_per_page': rpp, 'page': int(params.get('page', 1)),
                'completed_in': 0.001, 'query': quote(params.get('q', ''))}
    if path == '/statuses/user_timeline.json':
        name = named_user(params)['screen_name']
        return [status_json(s) for s in page([s for s in STORE.statuses if s['user'] == name], params)]

    me = STORE.by_token(token)
    name = me['screen_name']
    if path == '/statuses/home_timeline.json':
        mine = [s for s in STORE.statuses if s['user'] == name or s['user'] in me['follows']]
        return [status_json(s) for s in page(mine, params)]
    if path == '/statuses/mentions.json':
        mentioning = [s for s in STORE.statuses if '@' + name.lower() in s['text'].lower()]
        return [status_json(s) for s in page(mentioning, params)]
    if path == '/account/verify_credentials.json':
        return user_json(me)
    if path == '/account/settings.json':
        return {'sleep_time': {'enabled': False, 'start_time': '', 'end_time': ''},
                'geo_enabled': True, 'language': 'en', 'always_use_https': False,
                'discoverable_by_email': False, 'screen_name': name,
                'time_zone': {'name': 'Madrid', 'tzinfo_name': 'Europe/Madrid', 'utc_offset': 3600}}
    if method == 'POST' and path == '/statuses/update.json':
        text = params.get('status', '')
        if not text or len(text) > 140:
            raise ApiError(403, 'Status is over 140 characters.' if text else 'Missing status.')
        own = [s for s in STORE.statuses if s['user'] == name]
        if own and own[-1]['text'] == text:
            raise ApiError(403, 'Status is a duplicate.')
        return status_json(STORE.post(name, text))
    retweet = re.match(r'^/statuses/retweet/(\d+)\.json$', path)
    if method == 'POST' and retweet:
        original = STORE.status(int(retweet.group(1)))
        if any(s['user'] == name and s['retweet_of'] == original['id'] for s in STORE.statuses):
            raise ApiError(403, 'sharing is not permissible for this status (Share validations failed)')
        text = 'RT @%s: %s' % (original['user'], original['text'])
        return status_json(STORE.post(name, text, retweet_of=original['id']))
    if method == 'POST' and path in ('/friendships/create.json', '/friendships/destroy.json'):
        other = named_user(params)
        if other is me:
            raise ApiError(403, 'You can\'t follow yourself.')
        if path.endswith('create.json'):
            me['follows'].add(other['screen_name'])
        else:
            me['follows'].discard(other['screen_name'])
        return user_json(other)
    if path == '/friendships/exists.json':
        a = STORE.user(params.get('user_a'))
        b = STORE.user(params.get('user_b'))
        return b['screen_name'] in a['follows']
    if path == '/friends/ids.json':
        return ids_page(STORE.friends(named_user(params)['screen_name']), params)
    if path == '/followers/ids.json':
        return ids_page(STORE.followers(named_user(params)['screen_name']), params)
    if path == '/users/lookup.json':
        wanted = [int(i) for i in params.get('user_id', '').split(',') if i]
        found = [user_json(u) for u in STORE.users.values() if u['id'] in wanted]
        if not found:
            raise ApiError(404, 'No user matches for specified terms.')
        return found
    trends = re.match(r'^/trends/(\d+)\.json$', path)
    if trends:
        counts = {}
        for s in STORE.statuses:
            for tag in re.findall(r'#\w+', s['text']):
                counts[tag] = counts.get(tag, 0) + 1
        top = sorted(counts, key=lambda t: (-counts[t], t))[:10]
        now = time.strftime('%Y-%m-%dT%H:%M:%SZ', time.gmtime())
        return [{'as_of': now, 'created_at': now,
                 'locations': [{'name': 'woeid %s' % trends.group(1), 'woeid': int(trends.group(1))}],
                 'trends': [{'name': t, 'query': quote(t), 'url': BASE + 'search.json?q=' + quote(t)}
                            for t in top]}]
    raise ApiError(404, 'Sorry, that page does not exist')


class Handler(BaseHTTPRequestHandler):
    def handle_call(self, method):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get('Content-Length') or 0)
        if length:
            body = self.rfile.read(length).decode('utf-8')
            params.update({k: v[0] for k, v in parse_qs(body).items()})
        if url.path.startswith('/images/'):
            colour = (120, 144, 156) if '/profile/' in url.path else (21, 101, 192)
            return self.reply(200, placeholder_png(48, 48, colour), 'image/png')
        token = re.search(r'oauth_token="([^"]*)"', self.headers.get('Authorization', ''))
        try:
            with LOCK:
                result = answer(method, url.path, params, unquote(token.group(1)) if token else None)
            self.reply(200, json.dumps(result).encode('utf-8'))
        except ApiError as e:
            self.reply(e.code, json.dumps({'error': str(e), 'request': url.path}).encode('utf-8'))

    def reply(self, code, body, kind='application/json;charset=UTF-8'):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_call('GET')

    def do_POST(self):
        self.handle_call('POST')

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
