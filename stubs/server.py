"""News server replacement: stands in for the app's server (api.example, news.example and their dev. hosts,
mapped to 127.0.0.1 by stubs/hosts) on port 80. Every answer is computed from the data file given as the
first argument (default: stubs/data.json); files under stubs/files are served at /files/<name>."""
import json
import os
import sys
import uuid
from http.cookies import SimpleCookie
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
SESSIONS = {}  # session id -> user id


def page(rows, params, page_size):
    number, size = int(params.get('page', 1)), int(params.get('pageSize', page_size))
    return rows[(number - 1) * size:number * size]


def comments(params, cookie):
    session = SimpleCookie(cookie).get('sid')
    owner = SESSIONS.get(session.value) if session else None
    if owner is None:
        return {'code': '444'}
    if owner != params.get('userid'):
        return {'code': '445'}
    titles = {n['NewsID']: n['NewsTitle'] for n in DATA.get('news', [])}
    mine = [dict(c, NewsTitle=titles.get(c['NewsId'], '')) for c in DATA.get('comments', []) if c['UserID'] == owner]
    return {'Rows': page(mine, params, 10)}


def check_version(params):
    installed = DATA.get('versionkeys', {}).get(params.get('versionkey'))
    if params.get('acccode') != DATA.get('acccode') or installed is None:
        return {'code': 0}
    if installed >= int(DATA['setting']['Version']):
        return {'code': 1}
    return {'code': 2, 'adr': DATA['adr']}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.do_POST()

    def do_POST(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode()
        params = {k: v[0] for k, v in parse_qs(url.query + '&' + body).items()}
        route = '/'.join(url.path.split('/')[-2:])
        if route.startswith('files/'):
            path = os.path.join(HERE, 'files', os.path.basename(route))
            if not os.path.isfile(path):
                return self.answer(404, b'')
            with open(path, 'rb') as f:
                return self.answer(200, f.read())
        news = sorted((dict(n, BasePath=DATA['basePath'], ImageNum=len(n.get('Imagelist', [])))
                       for n in DATA.get('news', [])), key=lambda n: -int(n['NewsID']))
        keyword, cookie = params.get('keyword'), None
        if route == 'Navigator/list':
            result = {'Rows': DATA.get('navigators', [])}
        elif route == 'gobalLink/getlink':
            result = {'Rows': [DATA['link']] if 'link' in DATA else []}
        elif route == 'News/home_list':
            result = {'Rows': news}
        elif route == 'News/list':
            category = params.get('categoryId')
            result = {'Rows': page([n for n in news if category in (None, n['CategoryId'])], params, 20)}
        elif route == 'News/item':
            result = {'Rows': [n for n in news if n['NewsID'] == params.get('newsId')]}
        elif route == 'News/search':
            result = {'Rows': [n for n in news if keyword and (keyword in n['NewsTitle'] or keyword in n['Content'])]}
        elif route == 'Setting/Item':
            result = DATA.get('setting', {})
        elif route == 'appio/checkversion':
            result = check_version(params)
        elif route == 'User/login':
            user = next((u for u in DATA.get('users', [])
                         if (u['name'], u['password']) == (params.get('username'), params.get('password'))), None)
            result = {'code': '0', 'msg': 'wrong user name or password'}
            if user:
                session = uuid.uuid4().hex
                SESSIONS[session] = user['UserID']
                cookie = 'sid=%s; Path=/' % session
                result = {'code': '1', 'UserID': user['UserID'], 'UserImg': user['UserImg']}
        elif route == 'Comment/PersonCommentList':
            result = comments(params, self.headers.get('Cookie', ''))
        else:
            return self.answer(404, b'')
        self.answer(200, json.dumps(result).encode(), cookie)

    def answer(self, status, body, cookie=None):
        self.send_response(status)
        if cookie:
            self.send_header('Set-Cookie', cookie)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', 80), Handler).serve_forever()
